package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base layer's own path (the other CommApi paths are served by the parts that own their
 * data: follow/search/recommendation by UserRoutes, blockings by SettingRoutes, upload tokens,
 * uploads and the sensitive-word check by PublishRoutes, client settings by CoreRoutes):
 * <ul>
 * <li>POST /v1/reports (entry_id, type, be_reported_uid, reason): a report is kept in
 * "base.reports" with the reporting user; a report without a reason entry or target is refused.</li>
 * </ul>
 */
public class BaseRoutes {
    static final String REPORTS = "base.reports";

    public static void register(StubServer s) {
        s.state.put(REPORTS, new ArrayList<JSONObject>());

        s.route("POST", "/v1/reports", (req, m, srv) -> {
            Map<String, String> form = StubServer.form(req);
            String entry = form.get("entry_id");
            String target = form.get("be_reported_uid");
            if (entry == null || entry.isEmpty() || target == null || target.isEmpty()) {
                return StubServer.fail(400, "report needs an entry and a target");
            }
            JSONObject report = new JSONObject();
            report.put("id", srv.newId());
            report.put("entry_id", Integer.parseInt(entry));
            report.put("type", form.get("type") == null ? 0 : Integer.parseInt(form.get("type")));
            report.put("be_reported_uid", target);
            report.put("reason", form.get("reason"));
            report.put("reporter", UserRoutes.caller(srv, req));
            reports(srv).add(report);
            return StubServer.ok(null);
        });
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> reports(StubServer s) {
        return (List<JSONObject>) s.state.get(REPORTS);
    }
}
