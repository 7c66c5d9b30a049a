/*
 * Holds public fields only. Because data is typed Object, each reader must cast or convert it to
 * the shape its call expects.
 */
package datahelper.bean;

/**
 * The wrapper of every server reply: a status, and the data when the status code is 0.
 */
public class CommonResponse {

    public Status status;
    public Object data;

    public static class Status {
        public int code;
        public String message;
    }
}
