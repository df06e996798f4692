/*
 * Click handler for a BrowserView dialog that launches BlocActivity from the browser's activity,
 * with a launch code chosen by the tapped item.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;

import org.cyritra.bloc.BlocActivity;

class BrowserChooserListener implements DialogInterface.OnClickListener
{
  final BrowserView browser;
  
BrowserChooserListener(BrowserView browser) {
        this.browser = browser;
    }
  
@Override
public void onClick(DialogInterface dialog, int which) {
      try {
          // Index 0 passes 10 and any other index passes 11; any Throwable from the launch is
          // printed and not rethrown.
          if (which == 0) {
              BlocActivity.launch(browser.activity, 10);
          } else {
              BlocActivity.launch(browser.activity, 11);
          }
      } catch (Throwable ex) {
          ex.printStackTrace();
      }
  }
}
