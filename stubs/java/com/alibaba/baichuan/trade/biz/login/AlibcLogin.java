// Stand-in for the Alibaba Baichuan sign-in (not served by any registry): no built-in account; signs in only one given by giveAccount.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static Session account;

    private final Session session = new Session();

    public static class Session {
        public String nick;
        public String userid;
        public String avatarUrl;
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Sets the account the next showLogin signs in; a null nick clears it and the session. */
    public static synchronized void giveAccount(String nick, String userid, String avatarUrl) {
        if (nick == null) {
            account = null;
            INSTANCE.fillSession(null);
            return;
        }
        account = new Session();
        account.nick = nick;
        account.userid = userid;
        account.avatarUrl = avatarUrl;
    }

    public Session getSession() {
        return session;
    }

    /**
     * No sign-in page opens here, unlike the Baichuan SDK; the callback runs at once on the
     * calling thread.
     */
    public void showLogin(AlibcLoginCallback callback) {
        Session given;
        synchronized (AlibcLogin.class) {
            given = account;
            fillSession(given);
        }
        if (given == null) {
            callback.onFailure(-1, "未登录");
        } else {
            callback.onSuccess(0, given.userid, given.nick);
        }
    }

    private void fillSession(Session from) {
        session.nick = from == null ? null : from.nick;
        session.userid = from == null ? null : from.userid;
        session.avatarUrl = from == null ? null : from.avatarUrl;
    }
}
