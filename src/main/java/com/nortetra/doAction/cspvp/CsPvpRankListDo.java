/*
 * Callback interface; implementers receive a code and a list of CsPvpRank entries.
 */
package com.nortetra.doAction.cspvp;

import com.nortetra.pojo.CsPvpRank;

import java.util.List;

public interface CsPvpRankListDo {
	void csPvpRankList(int code, List<CsPvpRank> list);
}
