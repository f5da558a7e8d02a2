var game = "main";
