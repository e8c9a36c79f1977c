/*
 * Shows the settings screen: six spinners filled from string-array resources and two player-name
 * fields, all read from and written to the shared MainActivity.data. A spinner choice is stored at
 * once as its row index, while the names are copied only when Start is pressed, so leaving by Exit
 * drops name edits. Start, More and Exit call into Gdx.app cast to NativeService, so the running
 * libGDX application must implement that interface or the cast throws ClassCastException.
 */
package com.jalritec.snooker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.badlogic.gdx.Gdx;

public class SettingActivity extends Activity {
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.option_layout);
	    
	    //Button start
	    Button startButton = (Button) findViewById(R.id.btnStart);
	    // Saves both names, shows ads, then closes this screen.
	    startButton.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	MainActivity.data.player1=((EditText)findViewById(R.id.txtPlayer1)).getText().toString();
	        	MainActivity.data.player2=((EditText)findViewById(R.id.txtPlayer2)).getText().toString();
	        	((NativeService)Gdx.app).showAds2();
	        	finish();
	        }
	    });
	    
	    //Button Guide
	    Button guideButton = (Button) findViewById(R.id.btnGuide);
	    guideButton.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	Intent intent = new Intent(SettingActivity.this, GuideActivity.class);
		        startActivity(intent);
	        }
	    });
	    
	    //Button more
	    Button moreButton = (Button) findViewById(R.id.btnMore);
	    moreButton.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	// Flags the app to exit and then calls showFrozenGame, without closing this
	        	// screen.
	        	MainActivity.needExit=true;
	        	((NativeService)Gdx.app).showFrozenGame();
	        }
	    });
	    
	    //Button Exit
	    Button exitButton = (Button) findViewById(R.id.btnExit);
	    exitButton.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	// Flags the app to exit, shows ads, and closes this screen.
	        	MainActivity.needExit=true;
	        	((NativeService)Gdx.app).showAds();
	        	finish();
	        }
	    });
	    
	    //Spinners
	    setArrayAdapter (R.id.cboColor,R.array.color);
	    setArrayAdapter (R.id.cboFirstbreak,R.array.firstBreak);
	    setArrayAdapter (R.id.cboNoRacks, R.array.NoRacks);
	    setArrayAdapter (R.id.cboPlaywith, R.array.Playwith);
	    setArrayAdapter (R.id.cboTablesize, R.array.tablesize);
	    setArrayAdapter (R.id.cboSubsequel, R.array.Subsequent);
	    
	    //Hiển thị cài đặt đã lưu
	    ((Spinner)findViewById(R.id.cboPlaywith)).setSelection(MainActivity.data.playwith);
	    ((Spinner)findViewById(R.id.cboColor)).setSelection(MainActivity.data.color);
	    ((Spinner)findViewById(R.id.cboFirstbreak)).setSelection(MainActivity.data.breakfirst);
	    ((Spinner)findViewById(R.id.cboNoRacks)).setSelection(MainActivity.data.noRack);
	    ((Spinner)findViewById(R.id.cboTablesize)).setSelection(MainActivity.data.tablesize);
	    ((Spinner)findViewById(R.id.cboSubsequel)).setSelection(MainActivity.data.subsequent);
	    
	    //Hiển thị tên đã lưu
	    ((EditText)findViewById(R.id.txtPlayer1)).setText(MainActivity.data.player1);
	    ((EditText)findViewById(R.id.txtPlayer2)).setText(MainActivity.data.player2);
	}
	
	/**
	 * Fills the spinner with the given array and stores each later choice in the MainActivity.data
	 * field that matches arrayId. arrayId is final because the anonymous listener captures it.
	 */
	ArrayAdapter setArrayAdapter(int id,final int arrayId)
	{
		Spinner spinner = (Spinner) findViewById(id);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, arrayId, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Chooses the field by comparing resource ids: with R.array.NoRacks, picking the
				// third row sets noRack to 2.
				if(arrayId==R.array.Playwith) MainActivity.data.playwith=position;
				if(arrayId==R.array.Subsequent) MainActivity.data.subsequent=position;
				if(arrayId==R.array.firstBreak) MainActivity.data.breakfirst=position;
				if(arrayId==R.array.tablesize) MainActivity.data.tablesize=position;
				if(arrayId==R.array.color)MainActivity.data.color=position;
				if(arrayId==R.array.NoRacks)MainActivity.data.noRack=position;
			}
		});
	    return adapter;
	}
}
