/*
 * Grid of 60 single-code-point strings that inserts the tapped one into a linked text view. The
 * static block builds the strings once; each new layout inflates its grid, splits the strings into
 * groups of 15 via getChannelData, flattens the groups back into one list for FaceGridAdapter and
 * hands that same list to FaceGridItemClickListener. setInputView must be called before taps
 * change any text, since insertFace does nothing while inputView is null.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.adapter.FaceGridAdapter;
import org.cyritra.bloc.utils.ResUtils;

public class FaceLayout extends LinearLayout {
    /**
     * Static and filled once per class load, then shared by every FaceLayout.
     */
    private static List<String> faceList = new ArrayList();
    private Context context;
    private GridView gridView;

    private TextView inputView;

    static {
        // Each code point in the range lies above the 16-bit range, so Character.toChars yields a
        // surrogate pair and each string is two chars long; the range holds 128572 - 128513 + 1 =
        // 60 values.
        for (int loop = 128513; loop <= 128572; loop++) {
            faceList.add(new String(Character.toChars(loop)));
        }
    }



    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public FaceLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }


    private void initGrid() {
        List<FaceItem> faces = new ArrayList();
        // The layout is inflated into this view first, since findViewById below only finds views
        // already attached to it.
        inflate(context, ResUtils.id(context, R.layout.bloc_post_face_root_layout), this);


        gridView = (GridView) findViewById(ResUtils.id(context, R.id.gridView1));
        List<FaceGroup> groups = getChannelData();
        for (int i = 0; i < groups.size(); i++) {
            faces.addAll(groups.get(i).getFaces());
        }
        FaceGridAdapter adapter = new FaceGridAdapter(context, faces);
        gridView.setAdapter(adapter);
        // The listener is given the same list object as the adapter, so a clicked position refers
        // to the same item in both.
        gridView.setOnItemClickListener(new FaceGridItemClickListener(this,faces));
    }

    private void init(Context context) {
        initGrid();
    }

    void insertFace(FaceItem faceItem) {
        if (inputView != null) {
            String str = faceItem.getName();
            String text = inputView.getEditableText().toString();
            String lg = faceItem.getName();
            if (str == null && lg == null) {
                if (text.length() > 0) {
                    inputView.dispatchKeyEvent(new KeyEvent(0, 67));
                }
                return;
            }

            // Three cases: empty text or no cursor appends at the end; a cursor without a
            // selection inserts at it; a selection is replaced by the string.
            int start = this.inputView.getSelectionStart();
            int end = this.inputView.getSelectionEnd();
            if (text.length() == 0 || start < 0) {
                this.inputView.append(lg);
            } else if (start == end) {
                this.inputView.getEditableText().insert(start, lg);
            } else {
                this.inputView.getEditableText().replace(start, end, lg);
            }
        }
    }

    private List<FaceGroup> getChannelData() {
        List<FaceGroup> list = new ArrayList();
        if (list != null && list.size() > 0) {
            return list;
        }
        int count = faceList.size();
        // With 60 strings: 60 / 15 = 4 full groups and remainder 0, so no short group is added.
        int group = count / 15;
        int lastGroup = count % 15;
        if (lastGroup != 0) {
            group++;
        }
        for (int j = 0; j < group; j++) {
            // Every group but a short last one takes exactly 15 items; the short one takes what is
            // left, e.g. 62 strings would give 4 full groups and a fifth with 62 - 4 * 15 = 2.
            if (lastGroup == 0 || j != group - 1) {
                FaceGroup vLiveFaceChannel = new FaceGroup();
                List<FaceItem> vLiveFaceInfoList = new ArrayList();
                for (int i = 0; i < 15; i++) {
                    String emojiContent = faceList.get((j * 15) + i);
                    FaceItem vLiveFaceInfo = new FaceItem();

                    vLiveFaceInfo.setName(emojiContent);


                    vLiveFaceInfoList.add(vLiveFaceInfo);
                }
                vLiveFaceChannel.setFaces(vLiveFaceInfoList);
                list.add(vLiveFaceChannel);
            } else {
                int k = count - ((group - 1) * 15);
                FaceGroup vLiveFaceChannel = new FaceGroup();
                List<FaceItem> vLiveFaceInfoList = new ArrayList();
                for (int m = 0; m < k; m++) {
                    FaceItem faceItem = new FaceItem();

                    String emojiContent = faceList.get((j * 15) + m);
                    faceItem.setName(emojiContent);

                    vLiveFaceInfoList.add(faceItem);
                }
                vLiveFaceChannel.setFaces(vLiveFaceInfoList);
                list.add(vLiveFaceChannel);
            }
        }
        return list;
    }






    public void setInputView(TextView inputView) {
        this.inputView = inputView;
    }
}
