/*
 * Static sound hub that turns game events into sounds. Cue, ball, cushion and pocket hits map
 * impact velocity to a volume and the table x-position to a stereo pan, then all go through add.
 * add caps how many sounds start per frame and plays either through the host's playSound or a
 * libGDX Sound. initialize must run first, because add may call audioHandler. update must run once
 * per frame: it resets the per-frame count, reads volumes from the options sliders and starts,
 * restarts or stops the looping theme.
 */
package com.jalritec.snooker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.jalritec.snooker.cachchoi.Table;
import com.jalritec.snooker.giaodien.OptionsPage;
import com.jalritec.snooker.toan.Rand;
import com.jalritec.snooker.toan.Vector3;

public class AudioController {
	
	public static Sound currentSound;
	public static long currentCrowdNoiseID;
	public static int currentCrowdNoise;
	public static float currentVolume, currentPan;
	public static AppHandler audioHandler;
	/**
	 * When true, sounds play through AppHandler.playSound by id, and the pan is not applied.
	 */
	public static boolean isOpenSL;
	
	public static float crowdVolume = 1;
	public static float lastCrowdVolume = -1;
	public static float lastMusicVolume = -1;
	public static float musicVolume = 1;
	public static float sfxVolume = 1;
	public static boolean isThemeMusic;
	public static float themeMusicDelay;
	public static boolean isCrowdNoise;
	public static float crowdNoiseTime;
	/**
	 * Sounds started since the last update; add refuses more than 3 per frame.
	 */
	public static int soundsPlayed;
	
	public static void initialize(AppHandler audioHandler, boolean isOpenSL){
		AudioController.audioHandler = audioHandler;
		AudioController.isOpenSL = isOpenSL;
		
	}
	
	/**
	 * Volume is clamped to [0,1] and pan to [-1,1], then the pan is halved to [-0.5,0.5]; for
	 * example, a pan of 1.4 becomes 1, then 0.5. Sounds at volume 0.01 or below are dropped and do
	 * not count toward the cap.
	 */
	public static void add(Sound sound, int id, float pan, float volume){
		if (soundsPlayed < 3 && volume > 0){
			currentSound = sound;
			currentVolume = Math.min(1, Math.max(0, volume));
			currentPan = Math.min(1, Math.max(-1, pan));
			currentPan *= 0.5f;
			if (currentVolume > 0.01){
				if (isOpenSL){
					audioHandler.playSound(id, currentVolume);
				} else {
					long soundID = currentSound.play(currentVolume);
					currentSound.setPan(soundID, currentPan, currentVolume);
				}
				soundsPlayed++;
			}
		}
	}
	
	public static void cueHit(Vector3 pos, double velocity){
		// A ball at the table centre gives a pan of 0, and one at either edge gives ±1 before add
		// clamps and halves it.
		float pan = (float) (pos.x / Table.tableTotalWidthHalf);
		if (velocity > 5) { // fast
			// At velocity 8 the volume is 0.5 + 0.4 = 0.9 times sfxVolume, and it reaches 1 at
			// velocity 10 or more. One of three fast samples is picked at random.
			float volume = (float) Math.min(1, 0.5 + velocity / 20) * sfxVolume;
			switch (Rand.next(3)){
			case 0: add(Assets.cue_fast_01, 10, pan, volume); break;
			case 1: add(Assets.cue_fast_02, 11, pan, volume); break;
			case 2: add(Assets.cue_fast_03, 12, pan, volume); break;
			}
		} else if (velocity > 2.5) { // med
			// At velocity 4 the volume is 0.5 + 0.4 = 0.9. The 0.5 floor keeps even the softest
			// cue tap at half volume.
			float volume = (float) Math.min(1, 0.5 + velocity / 10) * sfxVolume;
			add(Assets.cue_med, 13, pan, volume);
		} else { // slow
			float volume = (float) Math.min(1, 0.5 + velocity / 10) * sfxVolume;
			add(Assets.cue_slow, 14, pan, volume);
		}
	}
	
	public static void ballHit(Vector3 pos, double velocity){
		float pan = (float) (pos.x / Table.tableTotalWidthHalf);
		if (velocity > 4) { // fast
			float volume = (float) Math.min(1, 0.5 + velocity / 20) * sfxVolume;
			switch (Rand.next(4)){
			case 0: add(Assets.ball_fast_01, 20, pan, volume); break;
			case 1: add(Assets.ball_fast_02, 21, pan, volume); break;
			case 2: add(Assets.ball_fast_03, 22, pan, volume); break;
			case 3: add(Assets.ball_fast_04, 23, pan, volume); break;
			}
		} else { // slow
			// There is no floor here: velocity 1 gives 0.5, and a near-zero touch falls under
			// add's 0.01 cutoff and stays silent.
			float volume = (float) Math.min(1, velocity / 2) * sfxVolume;
			switch (Rand.next(4)){
			case 0: add(Assets.ball_slow_01, 24, pan, volume); break;
			case 1: add(Assets.ball_slow_02, 25, pan, volume); break;
			case 2: add(Assets.ball_slow_03, 26, pan, volume); break;
			case 3: add(Assets.ball_slow_04, 27, pan, volume); break;
			}
		}
	}
	
	public static void cushionHit(Vector3 pos, double velocity){
		float pan = (float) (pos.x / Table.tableTotalWidthHalf);
		if (velocity > 5){
			// Both branches use the same curve, and only the sample differs. Velocity 5 gives
			// (0.5)^1.5 ≈ 0.35, and velocity 10 reaches full volume.
			float volume = (float) Math.min(1, Math.pow(velocity / 10, 1.5)) * 1 * sfxVolume;
			add(Assets.cushion_fast, 28, pan, volume);
		} else {
			float volume = (float) Math.min(1, Math.pow(velocity / 10, 1.5)) * 1 * sfxVolume;
			add(Assets.cushion_med, 29, pan, volume);
		}
	}
	
	public static void insideCushionHit(Vector3 pos, double velocity){
	}
	
	public static void pocket(Vector3 pos, double velocity){
		float pan = (float) (pos.x / Table.tableTotalWidthHalf);
		if (velocity > 5.5){
			// At velocity 8 the volume is 0.3 + 0.4 = 0.7.
			float volume = (float) Math.min(1, 0.3f + velocity / 20) * sfxVolume;
			add(Assets.pocket_fast_02, 31, pan, volume);
		} else if (velocity > 3){
			// Medium and slow pockets play at a fixed 0.25 times sfxVolume, whatever the speed.
			float volume = Math.min(1, 0.25f * 1) * sfxVolume;
			add(Assets.pocket_med, 32, pan, volume);
		} else {
			float volume = Math.min(1, 0.25f * 1) * sfxVolume;
			switch (Rand.next(2)){
			case 0: add(Assets.pocket_slow_03, 35, pan, volume); break;
			case 1: add(Assets.pocket_slow_04, 36, pan, volume); break;
			}
		}
	}
	
	public static void star(){
		add(Assets.star, 6, 0, sfxVolume);
	}
	
	public static void crowdApplause(){
		// Applause follows the crowd slider, not the effects slider.
		add(Assets.clapping_01, 5, 0, crowdVolume);
	}
	
	public static void menuNavForward(){
		add(Assets.menu_nav_fwd, 0, 0, sfxVolume);
	}
	
	public static void menuNavBack(){
		add(Assets.menu_nav_back, 1, 0, sfxVolume);
	}
	
	public static void menuSlide(){
		add(Assets.menu_slide_03, 4, 0, sfxVolume);
	}
	
	public static void menuError(){
		add(Assets.menu_error, 3, 0, sfxVolume);
	}
	
	public static void menuPause(){
		add(Assets.menu_pause, 2, 0, sfxVolume);
	}
	
	public static void update(){
		soundsPlayed = 0;
		
		// update volumes from slider options
		lastMusicVolume = musicVolume;
		lastCrowdVolume = crowdVolume;
		// Slider positions are divided by 11, so position 11 gives full volume and 0 mutes. The
		// previous values are stored first so the theme block can spot a change.
		sfxVolume = OptionsPage.scrollOptions[2].options1[0].selected / 11f;
		crowdVolume = OptionsPage.scrollOptions[2].options1[1].selected / 11f;
		musicVolume = OptionsPage.scrollOptions[2].options1[2].selected / 11f;
		
		// update theme music delay
		if (themeMusicDelay > 0){
			// Raw delta time makes the delay count down in real seconds.
			themeMusicDelay -= Gdx.graphics.getRawDeltaTime();
			if (themeMusicDelay <= 0){
				themeMusicDelay = 0;
				startThemeMusic();
			}
		}
		
		// update theme music
		if (isThemeMusic){
			// When both the old and new volume are nonzero, the volume is adjusted in place.
			// Coming from zero restarts the theme, and going to zero stops it.
			if (musicVolume != lastMusicVolume){
				if (musicVolume != 0 && lastMusicVolume != 0){
					Assets.theme.setVolume(musicVolume);
				} else if (musicVolume != 0){
					startThemeMusic();
				} else {
					Assets.theme.stop();
				}
			}
		}
		
	}
	
	/**
	 * This only schedules the theme: a positive delay makes update start the music once the delay
	 * has elapsed.
	 */
	public static void startThemeMusic(float delay){
		AudioController.isThemeMusic = true;
		AudioController.themeMusicDelay = delay;
	}
	
	private static void startThemeMusic(){
		isThemeMusic = true;
		// Stopping first makes play begin from the start of the track.
		Assets.theme.stop();
		Assets.theme.play();
		Assets.theme.setVolume(musicVolume);
		Assets.theme.setLooping(true);
	}
	
	/**
	 * With time 0 it stops the theme at once and cancels any pending delayed start.
	 */
	public static void fadeThemeMusic(float time){
		if (time == 0){
			themeMusicDelay = 0;
			Assets.theme.stop();
			isThemeMusic = false;
		}
	}
	
	/**
	 * The next update reads the sliders again. Music that was at 0 then counts as coming from
	 * zero, so the theme restarts if its slider is above zero. Errors from stopping are ignored.
	 */
	public static void pause(){
		musicVolume = 0; crowdVolume = 0;
		if (Assets.theme != null) try {
			Assets.theme.stop();
		} catch (Exception e) {}
	}
}
