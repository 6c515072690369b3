package com.brireno.quizup.data;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicLevelInfo {

    /**
     * upLevelRate : 100
     * nextLevel : 3
     * currentLevel : 2
     */
    private double upLevelRate;
    private int nextLevel;
    private int currentLevel;

    public static TopicLevelInfo objectFromData(String str, String key) {
        TopicLevelInfo topicLevelInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Gson gson = new Gson();
            topicLevelInfo =
                    gson.fromJson(jsonObject.getString(key), TopicLevelInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return topicLevelInfo;
    }

    public void setUpLevelRate(double upLevelRate) {
        this.upLevelRate = upLevelRate;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public double getUpLevelRate() {
        return upLevelRate;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }
}
