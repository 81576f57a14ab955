/*
 * Pairs an HTTP status code with a body string for callers.
 */
package app.editor;

public class ApiResponse {
    public int statusCode;
    public String body;
}
