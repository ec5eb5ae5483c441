/*
 * Dialog that lists three guide steps in a vertical RecyclerView. The constructor uses type to
 * pick the title and the text and image arrays, builds an ImportGuideAdapter from them, and makes
 * the mask and close icon dismiss the dialog. show sets the window to full width and content
 * height before showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.adapter.ImportGuideAdapter;

public class ImportGuideListDialog extends Dialog {
    /**
     * Each array holds three resource ids, one per step. titleIds is used for both types, so the
     * adapter always gets three arrays of equal length.
     */
    public int[] titleIds = new int[]{ 2131821312, 2131821313, 2131821314 };
    public int[] textIds = new int[] { 2131821309, 2131821310, 2131821311 };
    public int[] hintIds = new int[] { 2131820839, 2131820840, 2131820841 };
    public int[] imageIds = new int[] { 2131231026, 2131231027, 2131231028 };
    public int[] iconIds = new int[] { 2131230995, 2131230996, 2131230997 };

    public ImportGuideAdapter adapter;
    /**
     * 0 selects textIds and imageIds; any other value selects hintIds and iconIds.
     */
    public int type;

    public RecyclerView recyclerView;

    public TextView titleView;
    public ImageView closeButton;
    public View maskView;

    public ImportGuideListDialog(@NonNull Context context, int type) {
        super(context, 2131886400);

        this.type = type;
        this.setContentView(2131493008);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_import_guide_list);
        this.titleView = (TextView) this.findViewById(2131298118);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.maskView = this.findViewById(R.id.view_guide_mask);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        this.maskView.setOnClickListener(new ImportGuideBackgroundListener(this));
        this.closeButton.setOnClickListener(new ImportGuideCloseListener(this));
        // The test here is type != 0, the reverse of the next two lines: type 0 gets the second
        // title id, and any non-zero type gets the first. For example, types 1 and 5 show the same
        // title.
        this.titleView.setText(this.type != 0 ? 2131820830 : 2131820832);
        int[] textArray = this.type == 0 ? this.textIds : this.hintIds;
        int[] imageArray = this.type == 0 ? this.imageIds : this.iconIds;
        // The adapter receives the same array objects the fields hold.
        this.adapter = new ImportGuideAdapter(this.titleIds, textArray, imageArray);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void show() {
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }
}
