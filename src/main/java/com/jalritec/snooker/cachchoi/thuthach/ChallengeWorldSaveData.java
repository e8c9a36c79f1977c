package com.jalritec.snooker.cachchoi.thuthach;

//JSON version of challenge world data.
public class ChallengeWorldSaveData {

}
