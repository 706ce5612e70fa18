/*
 * Checks app logic that needs no server: the id digit shuffle in GoTao, the countdown text of
 * getDistanceTime and the row labels of the withdrawal adapter. The two helpers are called
 * directly. The adapter is mounted in a bare RecyclerView inside a plain FragmentActivity so that
 * its rows get bound and laid out.
 */
package com.example.yunyingzhishi;

import static com.example.yunyingzhishi.TestSupport.row;
import static com.example.yunyingzhishi.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yunyingzhishi.other.GoTao;
import com.example.yunyingzhishi.other.getDistanceTime;
import com.example.yunyingzhishi.tixianbao.TixianAdapter;
import com.example.yunyingzhishi.tixianbao.TixianList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The rules the screens rest on that need no server.
 */
@RunWith(AppTestRunner.class)
public class RulesTest {

    @Test
    public void charAtReverseSwapsTheLastFourAndKeepsALongerIdsPrefix() {
        // In 123456789, the last four digits 6789 come back as 8967 (halves swapped) and the
        // prefix 12345 is kept. A 13-digit id keeps its 9-digit prefix the same way.
        assertEquals("123458967", GoTao.CharAtreverse("123456789"));
        assertEquals("2200012458967", GoTao.CharAtreverse("2200012456789"));
    }

    @Test
    public void distanceTimeNamesTheLargestUnitLeftOrTheEnd() {
        long now = System.currentTimeMillis();
        // Each offset adds extra time below the unit, so truncation rather than timing decides the
        // text. Two days and five hours gives 2 days, 3 hours 5 minutes gives 3 hours, 5 minutes
        // 30 seconds gives 5 minutes, and 30.5 seconds gives 30 seconds. A past time gives the
        // ended text.
        assertEquals("2天后结束", getDistanceTime.getTime(now + (2 * 24 + 5) * 3600_000L));
        assertEquals("3小时后结束", getDistanceTime.getTime(now + (3 * 60 + 5) * 60_000L));
        assertEquals("5分钟后结束", getDistanceTime.getTime(now + 5 * 60_000L + 30_000L));
        assertEquals("30秒后结束", getDistanceTime.getTime(now + 30_500L));
        assertEquals("活动已结束", getDistanceTime.getTime(now - 1000L));
    }

    @Test
    public void withdrawalRowsLabelTheirStateAndAnUnboundAccount() throws Exception {
        // A plain FragmentActivity hosts the list, so only the adapter's own binding is tested.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The first item has an empty account and state tijiao; the second has an account and
        // state yijiesuan. The amount is joined with a state label, and an empty account shows the
        // unbound label.
        list.setAdapter(new TixianAdapter(Arrays.asList(
                new TixianList("2024-03-22 10:00:00", "", "tijiao", "10.00"),
                new TixianList("2024-02-22 10:00:00", "a@example.com", "yijiesuan", "5.00")), activity));
        View pending = row(list, 0);
        View settled = row(list, 1);
        assertEquals("10.00(已提交，待处理)", text(pending, R.id.fruit_title));
        assertEquals("未绑定", text(pending, R.id.fruit_jifen));
        assertEquals("5.00(已结算)", text(settled, R.id.fruit_title));
        assertEquals("a@example.com", text(settled, R.id.fruit_jifen));
    }
}
