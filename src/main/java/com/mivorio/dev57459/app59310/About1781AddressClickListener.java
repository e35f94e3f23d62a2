package com.mivorio.dev57459.app59310;

import android.view.View;

/**
 * Click handler that opens the URL fixed at construction through the About screen.
 */
final class About1781AddressClickListener
  implements View.OnClickListener
{
  final About1781 about;
  final String url;

  About1781AddressClickListener(About1781 paramAbout1781, String paramString)
  {
    about = paramAbout1781;
    url = paramString;
  }

  public final void onClick(View paramView)
  {
    about.openUrl(url);
  }
}
