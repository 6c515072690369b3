package com.brireno.quizup.play.event;

/* 重放音乐消失事件 */
public class ReplayDisappearMusicEvent {

}
