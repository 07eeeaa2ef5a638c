package ralnonor.il.co.atarderech.view_models.events
