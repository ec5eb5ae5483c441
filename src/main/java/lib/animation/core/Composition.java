package lib.animation.core;

import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lib.animation.core.model.Font;
import lib.animation.core.model.FontCharacter;
import lib.animation.core.model.Marker;
import lib.animation.core.model.layer.Layer;
import lib.animation.core.utils.Logger;

public class Composition {
    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    /**
     * Each distinct warning is stored once, but it is logged every time it is added.
     */
    public final HashSet<String> warnings = new HashSet<String>();
    public Map<String, List<Layer>> precomps;
    public Map<String, Font> fonts;
    public Map<String, ImageAsset> images;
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
        // For example, 100 frames at 30 fps gives 3333.33, and the cast to long drops the fraction
        // to 3333. A frameRate of 0 yields Long.MAX_VALUE, or 0 when the duration is also 0.
        return (float) ((long) (this.getDurationFrames() / this.frameRate * 1000.0f));
    }

    public float getDurationFrames() {
        return this.endFrame - this.startFrame;
    }

    @Nullable
    public Marker getMarker(String name) {
        this.markers.size();

        // Names match ignoring case. The first match in list order is returned, or null if nothing
        // matches.
        for (int index = 0; index < this.markers.size(); ++index) {
            Marker marker = this.markers.get(index);
            boolean matches = marker.name.equalsIgnoreCase(name);
            if (!matches && marker.name.endsWith("\r")) {
                // a marker name may carry a trailing carriage return
                matches = marker.name.substring(0, marker.name.length() - 1).equalsIgnoreCase(name);
            }
            if (matches) {
                return marker;
            }
        }

        return null;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public Layer getLayer(long id) {
        // Returns null for an id that is not in the map.
        return this.layerMap.get(id);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");

        for (Layer layer : this.layers) {
            sb.append(layer.toString("\t"));
        }

        return sb.toString();
    }

}
