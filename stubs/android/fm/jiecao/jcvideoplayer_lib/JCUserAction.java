/*
 * Stand-in for the jiecao video player (fm.jiecao.jcvideoplayer_lib): the served 5.5.4 needs the
 * old support library. Told of the user's actions on a player, with the player's url and screen.
 */
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserAction {

    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;

    void onEvent(int type, String url, int screen, Object... objects);
}
