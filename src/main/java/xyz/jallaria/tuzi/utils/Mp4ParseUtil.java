/*
 * Joins MP4 segments with mp4parser: each path is parsed into a Movie, tracks are sorted by
 * handler into video and audio lists, each list becomes one AppendTrack, and the built container
 * is written to outputPath.
 */
package xyz.jallaria.tuzi.utils;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Joins recorded MP4 segments into one file.
 */
public class Mp4ParseUtil {

    /**
     * Appends the segments in list order, track by track (video to video, audio to audio), and
     * writes the result to outputPath. Runs synchronously; an IOException is logged, not thrown.
     */
    public static void appendMp4List(List<String> mp4Paths, String outputPath) {
        try {
            // Every segment is parsed before anything is written, so an unreadable path ends the
            // call with no output file.
            List<Movie> movies = new ArrayList<>();
            for (String path : mp4Paths) {
                movies.add(MovieCreator.build(path));
            }
            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();
            for (Movie m : movies) {
                for (Track t : m.getTracks()) {
                    // The handler types "soun" and "vide" are the only ones kept; tracks of other
                    // types are dropped.
                    if ("soun".equals(t.getHandler())) {
                        audioTracks.add(t);
                    }
                    if ("vide".equals(t.getHandler())) {
                        videoTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();
            // An empty list is skipped, so segments with no audio give a video-only file.
            if (videoTracks.size() > 0) {
                // The parts play back to back in list order: two 3-second segments give one
                // 6-second track.
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Container out = new DefaultMp4Builder().build(result);
            FileOutputStream fos = new FileOutputStream(outputPath);
            // The stream is closed even when writing throws.
            try {
                out.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            Log.e("Mp4ParseUtil", "append failed", e);
        }
    }
}
