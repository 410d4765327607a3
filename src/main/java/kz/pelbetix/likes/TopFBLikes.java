/*
 * Holds one page of the top list, parsed once in the constructor from a semicolon-separated line
 * of id, name, likes, like difference and picture URL; the getters only return those values.
 */
package kz.pelbetix.likes;

/**
 * One page of the top list, read from a line "id;name;likes;likeDifference;pictureUrl".
 */
public class TopFBLikes {
    private long id;
    private String name;
    private long likes;
    private long likeDifference;
    private String picUrl;

    public TopFBLikes(String line) {
        // A line with fewer than five fields makes the index reads throw
        // ArrayIndexOutOfBoundsException, and a non-numeric id, likes or difference throws
        // NumberFormatException.
        String[] fields = line.split(";");
        id = Long.parseLong(fields[0]);
        name = fields[1];
        likes = Long.parseLong(fields[2]);
        likeDifference = Long.parseLong(fields[3]);
        picUrl = fields[4];
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getLikes() {
        return likes;
    }

    public long getLikeDifference() {
        return likeDifference;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
