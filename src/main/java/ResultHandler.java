/**
 * Declares two int getters, a buffer read and a failure handler given a code and an exception.
 */
public interface ResultHandler {

    public int getCount();
    public int getIndex();
    int readBytes(byte[] buffer);
    
    public int onFailure(int code, Exception ex);
}
