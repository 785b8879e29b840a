/*
 * Lets the user pick one item from a grid and hands its position back to the activity that started
 * it. The caller passes the "StickerType" and "menuTital" extras. Type 0 shows backgrounds in a
 * two-column grid, and types 1 to 5 show hairs, beards, mochs, glasses or caps in a three-column
 * grid. A click reaches onMenuListClick through the adapter. That method returns RESULT_OK with a
 * "position" extra and closes the screen.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.adapters.MenuItemClickLister;
import com.calvidor.blue.shirt.photo.suit.adapters.SelectBackgroundListAdapter;
import com.calvidor.blue.shirt.photo.suit.adapters.SelectStickersListAdapter;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;

public class BackgroundSelectActivity extends AppCompatActivity implements MenuItemClickLister {


    TextView tv_tital;
    RecyclerView recycler_select_bg;

    /**
     * Stays 0, and so shows backgrounds, when no extras are passed. getInt also returns 0 for a
     * missing key.
     */
    int StickerType = 0;

    String menuTital;
    SelectBackgroundListAdapter selectBackgroundListAdapter;
    SelectStickersListAdapter selectStickersListAdapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        context = this;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            // Any exception here is swallowed, leaving the defaults in place. menuTital then stays
            // null.
            try {
                StickerType =bundle.getInt("StickerType");
                menuTital  =bundle.getString("menuTital");
            }catch (Exception e){

            }
        }
       // Must follow the extras read, because the toolbar title and the list choice depend on
       // them.
       Init();
    }

    private void Init() {
        setTollbarData();
        setUpBottomMenu();
    }

    public void setTollbarData(){
        tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText(menuTital);

        ImageView btnClose = findViewById(R.id.iv_back);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    public void setUpBottomMenu() {
        recycler_select_bg = findViewById(R.id.recycler_select_bg);
        recycler_select_bg.setHasFixedSize(true);
        recycler_select_bg.setNestedScrollingEnabled(false);

        // Only one of the two adapter fields is created, depending on the type. The other stays
        // null.
        if (StickerType == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recycler_select_bg.setLayoutManager(gridLayoutManager);
            selectBackgroundListAdapter = new SelectBackgroundListAdapter(getApplicationContext());
            selectBackgroundListAdapter.setClickListener(this);
            recycler_select_bg.setAdapter(selectBackgroundListAdapter);
            // Data is added after the adapter is attached, so notifyDataSetChanged is needed to
            // draw it.
            selectBackgroundListAdapter.addData(Constant.getBackgroundList());
            selectBackgroundListAdapter.notifyDataSetChanged();
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recycler_select_bg.setLayoutManager(gridLayoutManager);
            selectStickersListAdapter = new SelectStickersListAdapter(getApplicationContext());
            selectStickersListAdapter.setClickListener(this);
            recycler_select_bg.setAdapter(selectStickersListAdapter);
            // A type outside 1 to 5, for example 6 or -1, leaves the sticker grid empty.
            if (StickerType == 1) {
                selectStickersListAdapter.addData(Constant.getHairsList());

            } else if (StickerType == 2) {
                selectStickersListAdapter.addData(Constant.getBeardsList());
            } else if (StickerType == 3) {
                selectStickersListAdapter.addData(Constant.getMochsList());
            } else if (StickerType == 4) {
                selectStickersListAdapter.addData(Constant.getGlassList());
            } else if (StickerType == 5) {
                selectStickersListAdapter.addData(Constant.getCapsList());
            }

            selectStickersListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * pos is the item's index in the list chosen for this StickerType. The caller must look it up
     * in that same list. For example, pos 2 with type 2 means the third beard.
     */
    @Override
    public void onMenuListClick(View view, int pos) {
        Log.e("TAG", "onMenuListClick:>> "+pos );
        Intent intent = new Intent();
        intent.putExtra("position", pos);
        setResult(RESULT_OK, intent);
        finish();
    }



}
