/*
 * Minimal CenteredDialog that inflates one layout without a parent view; it needs no view setup,
 * so initViews is empty.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

public class SimpleCenteredDialog extends CenteredDialog {

    public SimpleCenteredDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Passing null as the parent means the layout's root layout parameters are not applied
        // when it is inflated.
        return inflater.inflate(2131493005, null);
    }

    @Override
    public void initViews(View contentView) {
    }
}
