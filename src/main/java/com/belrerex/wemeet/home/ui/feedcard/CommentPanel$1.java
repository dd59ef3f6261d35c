/*
 * Supplies the comment list's load-more footer by returning the panel's LoadMoreFooter, which
 * CommentPanel.init creates before installing this provider.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import com.support.loadmore.FooterProvider;

public final class CommentPanel$1 implements FooterProvider {

    final CommentPanel panel;

    public CommentPanel$1(CommentPanel commentPanel) {
        super();
        panel = commentPanel;
    }

    @Override
    public Footer createFooter() {
        return panel.cardEventHandler;
    }

}
