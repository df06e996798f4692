/*
 * Reacts to the classify overlay on PostLandView. Closing it or picking a talk removes the overlay
 * and drops its reference; a pick also updates the label and selectedTalk.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

class TalkPickerHandler implements PostClassifyView.ClassifyListener
{
  final PostLandView view;
  
TalkPickerHandler(PostLandView view) {
        this.view = view;
    }
  
    @Override
    public void onClassifyClosed() {
        // Nulling classifyView after removal leaves no reference to the detached overlay.
        view.removeView(view.classifyView);
        view.classifyView = null;
    }

    @Override
    public void onTalkSelected(BbsTalkResult.Talk talk) {
      // The fixed general entry updates the label and clears selectedTalk.
      if (!talk.name.equals("综合交流")) {
          view.selectedTalk = talk;
      } else {
          view.selectedTalk = null;
      }
      if (talk != null) {
          view.classifyText.setText(talk.name);
      }
      // The overlay is removed only after the label is set, the same cleanup that onClassifyClosed
      // does.
      view.removeView(view.classifyView);
      view.classifyView = null;
    }
}
