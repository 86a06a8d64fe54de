window.plus = window.plus || {};
plus.device = plus.device || {};
plus.os = plus.os || {};
plus.os.name = "Android";
