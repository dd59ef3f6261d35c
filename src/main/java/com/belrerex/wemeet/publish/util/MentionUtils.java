/*
 * Works on mention markers in editable text, matched by a caller-supplied pattern. highlightAfter
 * colours matches red from a given offset onward. highlightMentions deletes the leading match when
 * no listed user's nickname equals it, then highlights what follows. containsMention reports
 * whether a given user is mentioned. Nickname comparison strips the first and last character of
 * each match.
 */
package com.belrerex.wemeet.publish.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.belrerex.wemeet.basecomm.entity.UserBrief;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MentionUtils {
    /**
     * Finds the first match at or after start and colours it opaque red (-65536 is 0xFFFF0000)
     * with SPAN_EXCLUSIVE_EXCLUSIVE (33). It then recurses from that match's end with a new
     * matcher, so each further match adds one stack frame.
     */
    public static SpannableStringBuilder highlightAfter(SpannableStringBuilder spannableStringBuilder, Pattern pattern, int start) {
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        while (matcher.find()) {
            if (matcher.start() >= start) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(-65536), matcher.start(), matcher.end(), 33);
                // Recursion stops when the match ends at the end of the text, since nothing can
                // follow.
                if (matcher.end() < spannableStringBuilder.length()) {
                    highlightAfter(spannableStringBuilder, pattern, matcher.end());
                }
                return spannableStringBuilder;
            }
        }
        return spannableStringBuilder;
    }

    // Removes the first match if it names none of the given users, then highlights the matches after it.
    public static SpannableStringBuilder highlightMentions(SpannableStringBuilder spannableStringBuilder, Pattern pattern, List<UserBrief> list) {
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        while (matcher.find()) {
            String group = matcher.group();
            if (matcher.start() < 0) {
                continue;
            } else {
                boolean found = false;
                // A null or empty list means no nickname can match, so the first match is always
                // deleted.
                if (list != null && list.size() > 0) {
                    Iterator<UserBrief> it = list.iterator();
                    while (it.hasNext()) {
                        if (matchesNickname(it.next().getNickname(), group)) {
                            found = true;
                            break;
                        }
                    }
                }
                // Length and end are taken before any deletion, so the check below uses the
                // pre-deletion sizes. After a deletion the text that followed starts where the
                // mention did.
                int length = spannableStringBuilder.length();
                int end = matcher.end();
                if (!found) {
                    spannableStringBuilder.delete(matcher.start(), matcher.end());
                    end = matcher.start();
                }
                if (matcher.end() < length) {
                    highlightAfter(spannableStringBuilder, pattern, end);
                }
                return spannableStringBuilder;
            }
        }
        return spannableStringBuilder;
    }

    public static String stripDelimiters(String str) {
        // Drops the first and last character, so "[bob]" becomes "bob"; input shorter than two
        // characters throws.
        return str.substring(1, str.length() - 1);
    }

    public static boolean containsMention(SpannableStringBuilder spannableStringBuilder, Pattern pattern, UserBrief userBrief) {
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        while (matcher.find()) {
            // The user's nickname must be non-null, because matchesNickname calls equals on it.
            if (matchesNickname(userBrief.getNickname(), matcher.group())) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesNickname(String nickname, String mention) {
        return nickname.equals(stripDelimiters(mention));
    }

    public interface Callback {
        void onComplete();
    }
}
