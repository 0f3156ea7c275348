/*
 * Response for the new-thread command; fetchData parses nothing, so no fields beyond those
 * inherited are filled.
 */
package android.base.core.forum.add;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

public class ForumAddTopicResponse extends FlResponseBase{

	public ForumAddTopicResponse(DataCollection response) {
		super(response);
	}

	@Override
	protected void fetchData() {
		
	}

}
