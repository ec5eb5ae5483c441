package network.api;

import java.io.IOException;
import java.net.URLDecoder;

import l.a0;
import l.f0;
import l.j0;

public final class DecodeUrlInterceptor implements a0 {
    public static final DecodeUrlInterceptor INSTANCE = new DecodeUrlInterceptor();

    @Override
    public j0 intercept(a0.a_2 chain) throws IOException {
        // Percent-escapes are decoded before the request is rebuilt, so "a%2Fb" becomes "a/b" and
        // '+' becomes a space. A malformed escape such as "%zz" throws IllegalArgumentException.
        String decodedUrl =  URLDecoder.decode(chain.request().b.g().b().l().toString(), "UTF-8");
        f0 request = chain.request();

        f0.a_2 builder = new f0.a_2(
                request);
        builder.j(decodedUrl);

        j0 response = chain.a(
                builder.b());
        return response;
    }
}
