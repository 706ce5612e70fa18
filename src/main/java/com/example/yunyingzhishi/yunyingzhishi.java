/*
 * Main screen with three fragment pages and a bottom RadioGroup kept in step with them. Swiping
 * checks the matching button, and checking a button moves the pager. Both listeners map by child
 * index, so the group's children must be the radio buttons in page order, one per page. Each
 * drawer entry closes the drawer and then starts its screen.
 */
package com.example.yunyingzhishi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

/**
 * The launcher: three tabs in a pager kept in step with the bottom RadioGroup both ways, and a
 * drawer leading to the team and rebate screens.
 */
public class yunyingzhishi extends AppCompatActivity {
    ViewPager viewPager;
    RadioGroup radioGroup;
    DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunyingzhishi);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.viewpager);
        radioGroup = findViewById(R.id.tab_menu);
        // Created once per onCreate; the pager adapter only hands out these instances.
        final Fragment[] fragments = {new indexFragment(), new yongpinFragment(), new gerenFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button that is already checked does nothing, so this listener and
                // the one below do not call each other in a loop.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its child index; setting the page that is already
                // shown fires no page change.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Fires the listener above, so the pager starts on the page of rb_index.
        radioGroup.check(R.id.rb_index);

        findViewById(R.id.drawer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(yunyingzhishi.this, home.class));
            }
        });
        findViewById(R.id.drawer_jifen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(yunyingzhishi.this, jifen.class));
            }
        });
    }
}
