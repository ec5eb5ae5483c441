/*
 * Holds the parsed data of one Lottie animation: its layers, precomps, image and font assets,
 * markers, bounds and frame range, plus a set of warnings collected while loading. The fields are
 * public and are set directly. markers, layerMap and layers must be filled before getMarker,
 * getLayer or toString is called.
 */
package lib.animation.core;

import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.Marker;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.utils.Logger;

public class Composition {
    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    /**
     * A set, so a warning reported twice is stored once, though addWarning still logs it each
     * time.
     */
    public final HashSet<String> warnings = new HashSet<String>();
    public Map<String, List<Layer>> precomps;
    public Map<String, Font> fonts;
    public Map<String, LottieImageAsset> images;
    public List<Marker> markers;
    public LongSparseArray<Layer> layerMap;
    public List<Layer> layers;
    public Rect bounds;
    public float endFrame;
    public boolean hasDashPattern;
    public int usageCount;
    public float startFrame;
    public SparseArrayCompat<FontCharacter> characters;
    public float frameRate;

    public Composition() {
        this.usageCount = 0;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public void addWarning(String warning) {
        Logger.warning(warning);
        this.warnings.add(warning);
    }

    public float getDurationMs() {
        // Frames divided by frames per second, times 1000, then truncated by the long cast: 100
        // frames at 30 fps gives 3333.33 and returns 3333.0.
        return (float) ((long) (this.getDurationFrames() / this.frameRate * 1000.0f));
    }

    public float getDurationFrames() {
        return this.endFrame - this.startFrame;
    }

    @Nullable
    public Marker getMarker(String name) {
        this.markers.size();

        // Linear scan in list order; the first marker that matches wins, and null means none did.
        for (int index = 0; index < this.markers.size(); ++index) {
            Marker marker = this.markers.get(index);
            // Lottie's Marker keeps its name private; matchesName also accepts a trailing carriage return.
            if (marker.matchesName(name)) {
                return marker;
            }
        }

        return null;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public Layer getLayer(long id) {
        // Returns null when no layer has this id.
        return this.layerMap.get(id);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");

        for (Layer layer : this.layers) {
            // Each layer renders itself with a tab prefix after the header line.
            sb.append(layer.toString("\t"));
        }

        return sb.toString();
    }

}
