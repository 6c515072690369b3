package com.brireno.quizup.play.event;

/*回合提示结束事件*/
public class RoundTipsEndEvent {

}
