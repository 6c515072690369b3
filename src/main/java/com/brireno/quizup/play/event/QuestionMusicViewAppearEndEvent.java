package com.brireno.quizup.play.event;

/* 问题描述中音乐横幅拉长结束事件 */
public class QuestionMusicViewAppearEndEvent {

}
