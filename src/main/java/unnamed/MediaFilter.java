package unnamed;

import java.util.regex.Pattern;

/**
 * Matches URLs of audio and video files and of stream manifests.
 */
public final class MediaFilter {
    public final Pattern pattern = Pattern.compile(
            "\\.(mp4|m4v|m4a|webm|mkv|mov|avi|flv|3gp|ogv|ogg|oga|opus|mp3|aac|wav|flac|m3u8|mpd)(\\?|$)", Pattern.CASE_INSENSITIVE);
}
