/*
 * Holds the profile answer: DataBean carries account-wide values (usertype, invite code, kf_phone,
 * username, money, call_money, traderLike, userScore) plus three blocks of one shape, AppuserBean.
 * Because appuser, agentusers and traderusers share that type, the same getters read each block's
 * uid, level, nickname and icon.
 */
package com.zennoria.yzjapplication.bean;

/**
 * account/my: the signed-in user's profile. appuser is the user's own account; agentusers and
 * traderusers are there when the user is also an agent or a merchant.
 */
public class My_Bean {
    /**
     * code is an int, so it reads 0 when the answer leaves it out.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * usertype_id is the raw id string, while usertype is a nested object whose only value is
         * name.
         */
        private String usertype_id;
        private String inviteCode;
        private String kf_phone;
        private String username;
        /**
         * money and call_money are strings as sent; parse them before adding or comparing.
         */
        private String money;
        private String call_money;
        private String traderLike;
        private String userScore;
        private UsertypeBean usertype;
        /**
         * A block missing from the answer leaves its field null, so check agentusers and
         * traderusers before calling their getters.
         */
        private AppuserBean appuser;
        private AppuserBean agentusers;
        private AppuserBean traderusers;

        public String getUsertype_id() {
            return usertype_id;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getKf_phone() {
            return kf_phone;
        }

        public String getUsername() {
            return username;
        }

        public String getMoney() {
            return money;
        }

        public String getCall_money() {
            return call_money;
        }

        public String getTraderLike() {
            return traderLike;
        }

        public String getUserScore() {
            return userScore;
        }

        public UsertypeBean getUsertype() {
            return usertype;
        }

        public AppuserBean getAppuser() {
            return appuser;
        }

        public AppuserBean getAgentusers() {
            return agentusers;
        }

        public AppuserBean getTraderusers() {
            return traderusers;
        }

        /**
         * Has one field, name; when usertype is null, getUsertype().getName() throws
         * NullPointerException.
         */
        public static class UsertypeBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * All values are strings, including gold, total_invite and level_id, so counts and levels
         * need parsing before arithmetic or ordering.
         */
        public static class AppuserBean {
            private String uid;
            private String app_wxopen_id;
            private String wx_num;
            private String gold;
            private String total_invite;
            private String level_id;
            private String level_name;
            /**
             * level_icon, level_id and level_name are returned untouched; there is no lookup from
             * id to name here.
             */
            private String level_icon;
            private String nickname;
            private String icon;

            public String getUid() {
                return uid;
            }

            public String getApp_wxopen_id() {
                return app_wxopen_id;
            }

            public String getWx_num() {
                return wx_num;
            }

            public String getGold() {
                return gold;
            }

            public String getTotal_invite() {
                return total_invite;
            }

            public String getLevel_id() {
                return level_id;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getLevel_icon() {
                return level_icon;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
