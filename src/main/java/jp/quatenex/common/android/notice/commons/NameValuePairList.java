/*
 * A list of HTTP form parameters whose add(name, value) returns the list itself, so
 * params.add("a", "1").add("b", "2") builds it in one chain.
 */
package jp.quatenex.common.android.notice.commons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NameValuePairList extends ArrayList<NameValuePair> {
    public NameValuePairList(int capacity) {
        super(capacity);
    }

    public NameValuePairList add(String name, String value) {
        add(new BasicNameValuePair(name, value));
        return this;
    }
}
