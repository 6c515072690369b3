package com.brireno.quizup.play.event;

/* 音乐横幅开关切换事件 */
public class MusicViewOnOffEvent {

}
