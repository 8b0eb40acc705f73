package un.asyint.chgowner;

/**
 * Constants of the change of ownership: how goods are searched (TYP.COD) and how the delay of the
 * new owner is given (CHG.DEL.TYP).
 */
public interface C_ChangeOwnership {
	enum TYPE {
		/** Search by previous declaration reference */
		BY_DECLARATION(1),
		/** Search by warehouse; as a delay type, the delay of the warehouse */
		BY_WAREHOUSE(2),
		/** Delay up to a given date */
		BY_DATE(3);

		private final int type;

		TYPE(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
