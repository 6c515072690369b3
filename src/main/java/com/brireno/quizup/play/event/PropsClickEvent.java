package com.brireno.quizup.play.event;

/*道具点击事件*/
public class PropsClickEvent {

}
