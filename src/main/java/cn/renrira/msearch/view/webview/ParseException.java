/*
 * Unchecked exception that keeps the unparsed response text in a public field. Its message stays
 * null.
 */
package cn.renrira.msearch.view.webview;

public class ParseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public String response;

    public ParseException(String s) {
        response = s;
    }

}
