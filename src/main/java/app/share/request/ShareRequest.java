package app.share.request;

/** The share request being shown; delegate is what it reports to. */
public class ShareRequest {
    public Object delegate;
}
