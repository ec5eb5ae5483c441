/*
 * Receives the result of a local parse, either a ParseBean or an exception.
 */
package app.parse;

import com.prisanex.background.hd.common.bean.ParseBean;

/**
 * 本地解析的回调
 */
public interface ParseCallback {

    void onParsed(ParseBean result);

    void onError(Exception e);
}
