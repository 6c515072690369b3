/*
 * Pairs a list of recommended expert users with a list of magazines. It declares no
 * serialVersionUID, so Java computes one from the class shape.
 */
package com.brireno.quizup.data;

import java.io.Serializable;
import java.util.List;

public class RecommendUserAndMag implements Serializable {

    public List<ExpertRecommentModel> userArray;
    
    public List<MagazineInfo> magazineArray;
}
