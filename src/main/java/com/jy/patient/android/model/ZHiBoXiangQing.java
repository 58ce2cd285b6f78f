/*
 * Holds one live room's detail: name, pic, summary, pwd, authority, an int roomid and status,
 * rtmp_lurl, start_time, user_nickname, a files list and a videoList. Each FilesBean has a name,
 * creation time, an int file_type and a list of AllPagesBean holding one url each, so reaching a
 * page url means checking three levels for null.
 */
package com.jy.patient.android.model;

import java.util.List;

public class ZHiBoXiangQing extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String authority;
        private List<FilesBean> files;
        private String name;
        private String pic;
        private String pwd;
        private int roomid;
        private String rtmp_lurl;
        private String start_time;
        /**
         * status is an int whose values are not interpreted here; any mapping to states is left to
         * the caller.
         */
        private int status;
        private String summary;
        private String user_nickname;
        private List<VideoListBean> videoList;

        public String getAuthority() {
            return authority;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPwd() {
            return pwd;
        }

        public int getRoomid() {
            return roomid;
        }

        public String getRtmp_lurl() {
            return rtmp_lurl;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getStatus() {
            return status;
        }

        public String getSummary() {
            return summary;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public static class FilesBean {
            private List<AllPagesBean> all_pages;
            private String create_time;
            /**
             * file_type is an int with no meaning assigned in this class.
             */
            private int file_type;
            private String name;

            public List<AllPagesBean> getAll_pages() {
                return all_pages;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getFile_type() {
                return file_type;
            }

            public String getName() {
                return name;
            }

            public static class AllPagesBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * Has no fields, so each videoList element carries no data; only the list's size is
         * meaningful.
         */
        public static class VideoListBean {
        }
    }
}
