// Stand-in for the attribution SDK (TuneSessionManager): holds the current session.
package com.tune.ma.session;

public class TuneSessionManager {
    private TuneSession session;

    public static TuneSession a(TuneSessionManager manager) {
        return manager.session;
    }

    public static void a(TuneSessionManager manager, TuneSession session) {
        manager.session = session;
    }
}
