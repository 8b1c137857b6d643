(function(){window.__joliImplement={version:"2.0.0"};})();
