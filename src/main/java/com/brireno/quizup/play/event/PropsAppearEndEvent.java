package com.brireno.quizup.play.event;

/*道具条动画结束事件*/
public class PropsAppearEndEvent {

}
