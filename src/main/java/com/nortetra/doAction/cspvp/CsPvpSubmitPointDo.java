/*
 * Callback interface delivering a code, point, rank and a list of CsPvpRank entries.
 */
package com.nortetra.doAction.cspvp;

import com.nortetra.pojo.CsPvpRank;

import java.util.List;

public interface CsPvpSubmitPointDo {
	void csPvpSubmitPoint(int code, int point, int rank, List<CsPvpRank> list);
}
