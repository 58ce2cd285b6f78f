/*
 * Models a two-level category tree under msg rather than data. MsgBean holds a list of ListBean
 * categories, and each ListBean holds a child list of ChildBean entries. Each ChildBean has its
 * own category_id, name, size strings and an image. ListBean is fully mutable, while ChildBean
 * lets only dianji change, so dianji is the one field a caller may update on both levels.
 */
package com.jy.patient.android.model;

import java.util.List;

public class SHangPingFenLeiModel {
    /**
     * The root field is msg, read through getMsg, unlike the data root used by the other models
     * here.
     */
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * setChild replaces the whole child list reference rather than adding to it.
             */
            private List<ChildBean> child;
            private String dianji;
            private String name;
            private int category_id;

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            public String getDianji() {
                return dianji;
            }

            public void setDianji(String dianji) {
                this.dianji = dianji;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public static class ChildBean {
                private int category_id;
                /**
                 * dianji is a String at both levels. Setting it on a ListBean does not change the
                 * ChildBean values below it, and setting it on a ChildBean does not change its
                 * parent.
                 */
                private String dianji;
                private String height;
                private ImageBean image;
                private String name;
                private String width;

                public int getCategory_id() {
                    return category_id;
                }

                public String getDianji() {
                    return dianji;
                }

                public void setDianji(String dianji) {
                    this.dianji = dianji;
                }

                public String getHeight() {
                    return height;
                }

                public ImageBean getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }

                public String getWidth() {
                    return width;
                }

                public static class ImageBean {
                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }
            }
        }
    }
}
