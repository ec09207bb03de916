package com.wp.common.common;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;

final class WatcherClear$1
  implements View.OnClickListener
{
  private final WatcherClear watcherClear;

  WatcherClear$1(WatcherClear watcherClear)
  {
    this.watcherClear = watcherClear;
  }

  // Toggles the edit text between visible and hidden password input
  @Override
  public void onClick(View view)
  {
    // Any input type other than 144, including one set elsewhere, makes the first tap switch to
    // 144.
    if (watcherClear.editText.getInputType() != 144)
    {
      watcherClear.editText.setInputType(144);
      watcherClear.eyeImage.setImageResource(2130837609);
    }
    else
    {
      watcherClear.editText.setInputType(129);
      watcherClear.eyeImage.setImageResource(2130837608);
    }
    watcherClear.editText.postInvalidate();
    // Puts the cursor back at the end of the text after the input type changes.
    Editable text = watcherClear.editText.getText();
    if ((text instanceof Spannable))
      Selection.setSelection((Spannable)text, text.length());
  }
}
