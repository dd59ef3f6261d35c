/*
 * Bridges posting a place and posting the feed: UploadPresenter builds it with the feed's text,
 * media JSON, limit type, mention uids and assets, and flatMap calls apply with the place that
 * postPoi returned, which posts the feed through the presenter's repository with that place's uid
 * as the poi id.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.publish.model.bean.WemeetPoiBrief;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class PoiResolveFunction implements Function<WemeetPoiBrief, Observable<Feed>> {

    final UploadPresenter presenter;

    final String eidtText;
    final String title;
    final List imageJsons;
    final String videoJson;
    final int limitType;
    final List reminds;
    final String assets;

    PoiResolveFunction(UploadPresenter presenter, String eidtText, List imageJsons,
                       String videoJson, int limitType, List reminds, String assets) {
        this.presenter = presenter;
        this.eidtText = eidtText;
        // No constructor parameter sets title, so every feed posted through here has a null title.
        this.title = null;
        this.imageJsons = imageJsons;
        this.videoJson = videoJson;
        this.limitType = limitType;
        this.reminds = reminds;
        this.assets = assets;
    }

    @Override
    public Observable<Feed> apply(WemeetPoiBrief wemeetPoiBrief) throws Exception {

        String poiId = wemeetPoiBrief.getUid();
        return presenter.repository.postFeed(eidtText, title, imageJsons,
                videoJson, poiId, limitType, reminds, assets);
    }
}
