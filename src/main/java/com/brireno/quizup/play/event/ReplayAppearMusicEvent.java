package com.brireno.quizup.play.event;

/* 重放音乐出现事件 */
public class ReplayAppearMusicEvent {

}
