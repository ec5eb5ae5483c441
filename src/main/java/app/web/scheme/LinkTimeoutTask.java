package app.web.scheme;

import java.util.TimerTask;

/** Gives up on a link whose redirects have not reached the store in time: the fallback runs. */
public class LinkTimeoutTask extends TimerTask {
    public final LinkResolver resolver;
    public final String referrer;

    public LinkTimeoutTask(LinkResolver resolver, String referrer) {
        this.resolver = resolver;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        resolver.finish();
    }
}
