/*
 * Address-row listener: keeps the About screen and its link, and passes that link to openUrl on
 * each click.
 */
package com.mivorio.dev57459.app59310;

import android.view.View;

final class About1781AddressClickListener
  implements View.OnClickListener
{
  final About1781 about;
  final String url;

  About1781AddressClickListener(About1781 about, String url)
  {
    this.about = about;
    this.url = url;
  }

  public final void onClick(View view)
  {
    about.openUrl(url);
  }
}
