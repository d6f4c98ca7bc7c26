/*
 * Plain row holder with two public fields and no behaviour.
 */
package unnamed;

/**
 * One row of the video list: a local path or asset (sourceType 0) or a server file name (1).
 */
public class VideoItem {
    public String path;
    public int sourceType;
}
